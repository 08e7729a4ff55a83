#!/usr/bin/env python3
"""Stand-in for the operator's backend (api/*.php) and the Xtream server it assigns
(player_api.php, /live/...), serving stubs/data.json on 127.0.0.1.

    python3 stubs/backend.py PORT

auth.php decides who may sign in to a paid service: this stand-in always refuses."""
import base64, json, os, sys, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8'))


def listings(ch, limit):
    """The channel's daily schedule from the programme airing now on, titles Base64-encoded."""
    now = time.localtime()
    minute = now.tm_hour * 60 + now.tm_min
    slots = [(int(t[:2]) * 60 + int(t[3:]), title) for t, title in ch['schedule']]
    out = []
    for i, (start, title) in enumerate(slots):
        end = slots[i + 1][0] if i + 1 < len(slots) else 24 * 60
        if end > minute:
            out.append({'title': base64.b64encode(title.encode()).decode(), 'start': '%02d:%02d' % divmod(start, 60),
                        'end': '%02d:%02d' % divmod(end % (24 * 60), 60), 'now_playing': int(start <= minute)})
    return out[:limit]


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind='application/json'):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        self.do_GET(self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode())

    def do_GET(self, form=''):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query + '&' + form).items()}
        base = 'http://%s:%d' % self.server.server_address
        acct = DATA.get('xtream')
        user, pwd = (acct['username'], acct['password']) if acct else ('-', '-')
        held = {str(c['id']): c for c in DATA['channels']}
        if url.path == '/api/auth.php':
            mac = q.get('mac')
            self.send(200, {'status': 'denied', 'message': f'El equipo {mac} no tiene acceso a este servicio'
                            if mac else 'La petición no trae la MAC del equipo'})
        elif url.path == '/api/server.php':
            self.send(200, {'assigned': True, 'host': base, 'username': user, 'password': pwd} if acct
                      else {'assigned': False})
        elif url.path == '/api/channels.php':
            self.send(200, {'version': DATA['version'], 'categories': DATA['categories'], 'channels': [
                {'id': c['id'], 'category_id': c['category_id'], 'name': c['name'], 'logo': c.get('logo'),
                 'stream_url': f"{base}/live/{user}/{pwd}/{c['id']}", 'epg_id': c.get('epg_id')}
                for c in DATA['channels']]})
        elif url.path == '/api/update.php':
            self.send(200, dict(DATA['update'], url=base + DATA['update']['url']))
        elif url.path == '/player_api.php':
            if not acct or (q.get('username'), q.get('password')) != (user, pwd):
                return self.send(401, {'user_info': {'auth': 0}})
            action = q.get('action')
            if action == 'get_live_categories':
                self.send(200, [{'category_id': str(c['id']), 'category_name': c['name']} for c in DATA['categories']])
            elif action == 'get_live_streams':
                self.send(200, [{'stream_id': c['id'], 'name': c['name'], 'stream_icon': c.get('logo'),
                                 'category_id': str(c['category_id']), 'epg_channel_id': c.get('epg_id')}
                                for c in DATA['channels']])
            elif action == 'get_short_epg' and q.get('stream_id') in held:
                self.send(200, {'epg_listings': listings(held[q['stream_id']], int(q.get('limit', 4)))})
            else:
                self.send(200, [])
        elif url.path.startswith('/live/'):
            parts = url.path.split('/')[2:]
            if len(parts) != 3 or (acct and parts[:2] != [user, pwd]):
                self.send(401, {})
            elif parts[2] not in held:
                self.send(404, {})
            else:
                self.send(200, b'', 'video/mp2t')  # no video is made: decoding is the device's
        else:
            self.send(404, {})


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
