#!/usr/bin/env python3
# Stand-in, in memory, for the site's API, photo host and chat socket (each reached by CONNECT, then TLS), which
# can't be had here. The app reaches it as its proxy. Run from the project: stubs/server.py PORT
import base64, hashlib, json, os, secrets, ssl, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

passwords, tokens, profiles, favorites, sockets = {}, {}, {}, {}, {}


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body=b'{}'):
        body = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(code)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_CONNECT(self):
        self.send_response(200)
        self.end_headers()
        tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        tls.load_cert_chain('target/stub.crt', 'target/stub.key')
        self.connection = tls.wrap_socket(self.connection, server_side=True)
        self.rfile, self.wfile = self.connection.makefile('rb'), self.connection.makefile('wb', 0)
        self.handle_one_request()

    def do_GET(self):
        url = urlsplit(self.path)
        name = os.path.basename(url.path)
        if self.headers['Upgrade'] == 'websocket':
            self.chat(dict(parse_qsl(url.query)))
        elif '/images/profile/' in url.path and os.path.isfile('stubs/photos/' + name):
            self.reply(200, open('stubs/photos/' + name, 'rb').read())
        elif '/get_profile_info/' in url.path and name in passwords:
            self.reply(200, dict(profiles.get(name, {}), username=name))
        else:
            self.reply(404)

    def do_POST(self):
        form = dict(parse_qsl(self.rfile.read(int(self.headers['Content-Length'])).decode(), True))
        action, user, name = os.path.basename(self.path), tokens.get(form.get('token')), form.get('username')
        if action == 'melon_signin' and passwords.setdefault(name, form['password']) == form['password']:
            token = secrets.token_hex(16)
            tokens[token] = name
            return self.reply(200, {'token': token})
        if not user:
            return self.reply(403)
        mine = favorites.setdefault(user, set())
        if action == 'favorite_add':
            mine.add(name)
        elif action == 'favorite_delete':
            mine.discard(name)
        elif action == 'feedback_add':
            print('feedback from', user, form['text'], flush=True)
        elif action == 'profile_update':
            profiles[user] = {'bio': form['bio'], 'description': form['description']}
        self.reply(200, {'favorited': name in mine})

    # A private message goes to the addressee's sockets outside rooms, a room's to every socket in the room.
    def chat(self, query):
        user, room = tokens.get(query.get('token')), query.get('room')
        if not user:
            return self.reply(403)
        key = self.headers['Sec-WebSocket-Key'] + '258EAFA5-E914-47DA-95CA-C5AB0DC85B11'
        self.send_response(101)
        self.send_header('Upgrade', 'websocket')
        self.send_header('Connection', 'Upgrade')
        self.send_header('Sec-WebSocket-Accept', base64.b64encode(hashlib.sha1(key.encode()).digest()).decode())
        self.end_headers()
        sockets[self] = (user, room)
        try:
            while True:
                message = json.loads(self.receive())
                for other, (name, other_room) in list(sockets.items()):
                    if other_room == room if room else name == message['to'] and not other_room:
                        other.send({'from': user, 'text': message['text']})
        except Exception:
            del sockets[self]

    def receive(self):
        head = self.rfile.read(2)
        if head[0] & 15 == 8:
            raise EOFError
        length = head[1] & 127
        if length == 126:
            length = int.from_bytes(self.rfile.read(2), 'big')
        mask, data = self.rfile.read(4), self.rfile.read(length)
        return bytes(b ^ mask[i % 4] for i, b in enumerate(data))

    def send(self, message):
        data = json.dumps(message).encode()
        head = bytes([0x81, len(data)]) if len(data) < 126 else bytes([0x81, 126]) + len(data).to_bytes(2, 'big')
        self.wfile.write(head + data)


ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
